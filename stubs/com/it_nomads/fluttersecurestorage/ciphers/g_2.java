/* Stand-in for one of the secure-storage plugin's storage ciphers, which no registry serves. */
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;
import androidx.lifecycle.M_2;
import shared.Composite;

public class g_2 extends Composite {
  public g_2(Context context, M_2 keyCipher) {
    super(context, keyCipher);
  }
}
