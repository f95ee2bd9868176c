/*
 * Defines the Binder interface to a remote store service. It has three queries (login state, token
 * and user id) and a login request that carries an IBindStoreCallBack for the later answer. Stub
 * maps each transaction code to its method, checks the interface token first and writes the result
 * after a no-exception marker. Proxy does the reverse, with one blocking transact per call and
 * pooled parcels released in finally. asInterface returns the local implementation inside the same
 * process and a Proxy across processes.
 */
package com.huawei.higame.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStoreService extends IInterface {
	public String getToken() throws RemoteException;

	public String getUserId() throws RemoteException;

	public int isLogin() throws RemoteException;

	public void login(IBindStoreCallBack callback) throws RemoteException;

	public static abstract class Stub extends Binder implements IStoreService {
		private static final String DESCRIPTOR = "com.huawei.higame.aidl.IStoreService";
		/**
		 * Codes do not follow declaration order: isLogin is 1 and getToken is 2. Proxy and Stub
		 * must both use these same constants.
		 */
		static final int TRANSACTION_getToken = 2;
		static final int TRANSACTION_getUserId = 3;
		static final int TRANSACTION_isLogin = 1;
		static final int TRANSACTION_login = 4;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IStoreService asInterface(IBinder obj) {
			if(null == obj) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				return (null != iin && iin instanceof IStoreService)? (IStoreService)iin : new Proxy(obj);
			}
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			boolean ret = true;
			switch(code) {
				case TRANSACTION_isLogin:
					data.enforceInterface(DESCRIPTOR);
					int loginState = this.isLogin();
					reply.writeNoException();
					reply.writeInt(loginState);
					break;
				case TRANSACTION_getToken:
					data.enforceInterface(DESCRIPTOR);
					String token = this.getToken();
					reply.writeNoException();
					reply.writeString(token);
					break;
				case TRANSACTION_getUserId:
					data.enforceInterface(DESCRIPTOR);
					String userId = this.getUserId();
					reply.writeNoException();
					reply.writeString(userId);
					break;
				case TRANSACTION_login:
					data.enforceInterface(DESCRIPTOR);
					// The callback arrives as a raw binder and is wrapped by
					// IBindStoreCallBack.Stub.asInterface, so the implementation gets an object it
					// can call back on. A null binder becomes a null callback.
					this.login(IBindStoreCallBack.Stub.asInterface(data.readStrongBinder()));
					// login returns nothing, so the reply carries only the no-exception marker.
					reply.writeNoException();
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

		private static class Proxy implements IStoreService {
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

			public String getToken() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					this.mRemote.transact(Stub.TRANSACTION_getToken, _data, _reply, 0);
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
					_data.writeInterfaceToken(DESCRIPTOR);
					this.mRemote.transact(Stub.TRANSACTION_getUserId, _data, _reply, 0);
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
					_data.writeInterfaceToken(DESCRIPTOR);
					this.mRemote.transact(Stub.TRANSACTION_isLogin, _data, _reply, 0);
					_reply.readException();
					// The int is passed through unchanged, and its meaning is set by the remote
					// service.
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
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the callback's binder is sent. A null callback goes as a null binder,
					// which the Stub turns back into a null callback.
					_data.writeStrongBinder(null != callback? callback.asBinder() : null);
					this.mRemote.transact(Stub.TRANSACTION_login, _data, _reply, 0);
					// No value is read back, but readException still raises a remote failure here.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}
		}
	}
}
