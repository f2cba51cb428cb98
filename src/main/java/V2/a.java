package V2;

import android.content.BroadcastReceiver;
import android.util.SparseArray;

/**
 * Abstract receiver base whose static registry and counter are shared by every subclass.
 */
public abstract class a extends BroadcastReceiver {
    // Shared by all subclasses, together with the next id handed out.
    public static final SparseArray a_2 = new SparseArray();
    public static int b = 1;

}
