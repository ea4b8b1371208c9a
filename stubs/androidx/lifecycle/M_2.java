/* Stand-in for the secure-storage plugin's key cipher, which no registry here serves. */
package androidx.lifecycle;

import android.content.Context;

public class M_2 {
  public final Context context;
  public final int kind;

  public M_2(Context context, int kind) {
    this.context = context;
    this.kind = kind;
  }
}
