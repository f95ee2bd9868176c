package com.huawei.higame.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract through which the store reports a login result back to this process.
 */
public interface IBindStoreCallBack extends IInterface {
	public int notifyLoginParam(int arg0, String arg1, String arg2, long arg3, String arg4) throws RemoteException;

	public static abstract class Stub extends Binder implements IBindStoreCallBack {
		private static final String DESCRIPTOR = "com.huawei.higame.aidl.IBindStoreCallBack";
		static final int TRANSACTION_notifyLoginParam = 1;

		public Stub() {
			this.attachInterface(this, "com.huawei.higame.aidl.IBindStoreCallBack");
		}

		public static IBindStoreCallBack asInterface(IBinder obj) {
			if(null == obj) {
				return null;
			} else {
				IInterface iin2 = obj.queryLocalInterface("com.huawei.higame.aidl.IBindStoreCallBack");
				// Same-process callers get the local object directly; any other binder is wrapped
				// in a Proxy that marshals each call.
				return (IBindStoreCallBack)((null != iin2 && iin2 instanceof IBindStoreCallBack)? (IBindStoreCallBack)iin2 : new Proxy(obj));
			}
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			boolean ret = true;
			switch(code) {
				case 1:
					// Rejects the call unless the sender first wrote this interface's token, as
					// the Proxy does.
					data.enforceInterface("com.huawei.higame.aidl.IBindStoreCallBack");
					// Arguments are read in the exact order the Proxy writes them: int, string,
					// string, long, string.
					int _result = this.notifyLoginParam(data.readInt(), data.readString(), data.readString(), data.readLong(), data.readString());
					reply.writeNoException();
					reply.writeInt(_result);
					break;
				// 1598968902 is IBinder.INTERFACE_TRANSACTION, which is answered with the
				// descriptor.
				case 1598968902:
					reply.writeString("com.huawei.higame.aidl.IBindStoreCallBack");
					break;
				default:
					ret = super.onTransact(code, data, reply, flags);
			}

			return ret;
		}

		private static class Proxy implements IBindStoreCallBack {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return "com.huawei.higame.aidl.IBindStoreCallBack";
			}

			public int notifyLoginParam(int resultCode, String token, String userId, long expires, String account) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				int _result;
				try {
					_data.writeInterfaceToken("com.huawei.higame.aidl.IBindStoreCallBack");
					_data.writeInt(resultCode);
					_data.writeString(token);
					_data.writeString(userId);
					_data.writeLong(expires);
					_data.writeString(account);
					// Flags 0 make the call synchronous, so the reply holds the result when this
					// returns.
					this.mRemote.transact(1, _data, _reply, 0);
					// Rethrows any exception the remote side wrote, before the result is read.
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}
		}
	}
}
