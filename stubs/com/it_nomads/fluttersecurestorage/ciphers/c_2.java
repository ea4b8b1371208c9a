/* Stand-in for one of the secure-storage plugin's key ciphers, which no registry here serves. */
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;
import androidx.lifecycle.M_2;

public class c_2 extends M_2 {
  public c_2(Context context, int kind) {
    super(context, kind);
  }
}
