/*
 * Defines a one-method Binder interface that a remote process uses to send a login result back to
 * this process: result code, token, user id, expiry and account. Stub is the receiving side: it
 * checks the interface token, unpacks the arguments, calls notifyLoginParam and writes back its
 * int. Proxy is the sending side: it packs the same token and arguments, makes one blocking
 * transact call and reads the int from the reply. asInterface returns the local object when the
 * binder lives in this process and wraps it in a Proxy otherwise.
 */
package com.huawei.higame.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBindStoreCallBack extends IInterface {
	public int notifyLoginParam(int resultCode, String token, String userId, long expires, String account) throws RemoteException;

	public static abstract class Stub extends Binder implements IBindStoreCallBack {
		private static final String DESCRIPTOR = "com.huawei.higame.aidl.IBindStoreCallBack";
		static final int TRANSACTION_notifyLoginParam = 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IBindStoreCallBack asInterface(IBinder obj) {
			if(null == obj) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				return (null != iin && iin instanceof IBindStoreCallBack)? (IBindStoreCallBack)iin : new Proxy(obj);
			}
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			boolean ret = true;
			switch(code) {
				case TRANSACTION_notifyLoginParam:
					data.enforceInterface(DESCRIPTOR);
					// Java evaluates arguments left to right, so they are read as int, string,
					// string, long, string. This must match the write order in
					// Proxy.notifyLoginParam, or fields are misread.
					int _result = this.notifyLoginParam(data.readInt(), data.readString(), data.readString(), data.readLong(), data.readString());
					reply.writeNoException();
					reply.writeInt(_result);
					break;
				// Answered with the descriptor.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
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
				return DESCRIPTOR;
			}

			public int notifyLoginParam(int resultCode, String token, String userId, long expires, String account) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(resultCode);
					_data.writeString(token);
					_data.writeString(userId);
					_data.writeLong(expires);
					_data.writeString(account);
					this.mRemote.transact(Stub.TRANSACTION_notifyLoginParam, _data, _reply, 0);
					// If the Stub reported an exception, it is rethrown here before the int is
					// read.
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					// Both pooled parcels go back in finally, so they are released even when
					// transact throws.
					_data.recycle();
				}

				return _result;
			}
		}
	}
}
