/*
 * Stand-in for Android's hidden android.content.pm.IPackageInstallObserver, which no public SDK
 * or android-all jar holds: the AIDL interface and its Stub, with the one callback the SDK's
 * silent install hands to PackageManager.installPackage.
 */
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {

	void packageInstalled(String packageName, int returnCode) throws RemoteException;

	abstract class Stub extends Binder implements IPackageInstallObserver {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
