package com.huawei.higame.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the store's platform service: login state, token, user id, and a login whose
 * result comes back through IBindStoreCallBack.
 */
public interface IStoreService extends IInterface {
	public String getToken() throws RemoteException;

	public String getUserId() throws RemoteException;

	public int isLogin() throws RemoteException;

	public void login(IBindStoreCallBack arg0) throws RemoteException;

	public static abstract class Stub extends Binder implements IStoreService {
		private static final String DESCRIPTOR = "com.huawei.higame.aidl.IStoreService";
		/**
		 * These codes must match the service side exactly, because each call is routed by its
		 * number alone.
		 */
		static final int TRANSACTION_getToken = 2;
		static final int TRANSACTION_getUserId = 3;
		static final int TRANSACTION_isLogin = 1;
		static final int TRANSACTION_login = 4;

		public Stub() {
			this.attachInterface(this, "com.huawei.higame.aidl.IStoreService");
		}

		public static IStoreService asInterface(IBinder obj) {
			if(null == obj) {
				return null;
			} else {
				IInterface iin2 = obj.queryLocalInterface("com.huawei.higame.aidl.IStoreService");
				return (IStoreService)((null != iin2 && iin2 instanceof IStoreService)? (IStoreService)iin2 : new Proxy(obj));
			}
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			boolean ret = true;
			// Every case checks the interface token before it reads anything else from the parcel.
			switch(code) {
				case 1:
					data.enforceInterface("com.huawei.higame.aidl.IStoreService");
					int _result2 = this.isLogin();
					reply.writeNoException();
					reply.writeInt(_result2);
					break;
				case 2:
					data.enforceInterface("com.huawei.higame.aidl.IStoreService");
					String _result1 = this.getToken();
					reply.writeNoException();
					reply.writeString(_result1);
					break;
				case 3:
					data.enforceInterface("com.huawei.higame.aidl.IStoreService");
					String _result = this.getUserId();
					reply.writeNoException();
					reply.writeString(_result);
					break;
				case 4:
					data.enforceInterface("com.huawei.higame.aidl.IStoreService");
					// The callback arrives as a raw binder and becomes a local object or a Proxy.
					// A null binder yields a null callback.
					this.login(IBindStoreCallBack.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					break;
				// IBinder.INTERFACE_TRANSACTION, which is answered with the descriptor.
				case 1598968902:
					reply.writeString("com.huawei.higame.aidl.IStoreService");
					break;
				default:
					ret = super.onTransact(code, data, reply, flags);
			}

			return ret;
		}

		private static class Proxy implements IStoreService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return "com.huawei.higame.aidl.IStoreService";
			}

			public String getToken() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				String _result;
				try {
					_data.writeInterfaceToken("com.huawei.higame.aidl.IStoreService");
					// Blocks until the service replies. A null string written by the service reads
					// back as null.
					this.mRemote.transact(2, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public String getUserId() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				String _result;
				try {
					_data.writeInterfaceToken("com.huawei.higame.aidl.IStoreService");
					this.mRemote.transact(3, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public int isLogin() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				int _result;
				try {
					_data.writeInterfaceToken("com.huawei.higame.aidl.IStoreService");
					// Returns the service's int unchanged, and the service defines what each value
					// means.
					this.mRemote.transact(1, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public void login(IBindStoreCallBack callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken("com.huawei.higame.aidl.IStoreService");
					// A null callback is sent as a null binder.
					_data.writeStrongBinder(null != callback? callback.asBinder() : null);
					// The reply carries no login result. That result arrives later through the
					// callback.
					this.mRemote.transact(4, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}
		}
	}
}
