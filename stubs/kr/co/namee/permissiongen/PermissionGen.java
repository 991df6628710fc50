// Stand-in for PermissionGen (kr.co.namee.permissiongen.PermissionGen): asks Android for the permissions
// not yet granted and calls the caller's @PermissionSuccess / @PermissionFail method of the request code.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    private final Object mObject;
    private String[] mPermissions = new String[0];
    private int mRequestCode;

    private PermissionGen(Object object) {
        mObject = object;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public static PermissionGen with(Fragment fragment) {
        return new PermissionGen(fragment);
    }

    public PermissionGen permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public PermissionGen addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public void request() {
        Context context = mObject instanceof Activity ? (Activity) mObject : ((Fragment) mObject).getActivity();
        List<String> denied = new ArrayList<String>();
        for (String p : mPermissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        if (denied.isEmpty()) {
            invoke(mObject, PermissionSuccess.class, mRequestCode);
            return;
        }
        String[] ask = denied.toArray(new String[denied.size()]);
        if (mObject instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) mObject, ask, mRequestCode);
        } else {
            ((Fragment) mObject).requestPermissions(ask, mRequestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        // An empty grantResults, as when the request is interrupted, calls the @PermissionFail
        // method here, while PermissionGen counts no denied permission and calls the
        // @PermissionSuccess one.
        invoke(activity, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    private static void invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Annotation a = m.getAnnotation(type);
                if (a == null) continue;
                int code = a instanceof PermissionSuccess ? ((PermissionSuccess) a).requestCode() : ((PermissionFail) a).requestCode();
                if (code != requestCode) continue;
                try {
                    m.setAccessible(true);
                    m.invoke(target);
                } catch (ReflectiveOperationException e) {
                    // A reflective failure is rethrown here, while PermissionGen prints its stack
                    // trace and goes on.
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
