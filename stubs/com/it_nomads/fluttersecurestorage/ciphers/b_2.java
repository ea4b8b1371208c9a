/* Stand-in for the secure-storage plugin's storage-cipher factory, which no registry serves. */
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;
import androidx.lifecycle.M_2;
import shared.Composite;

public interface b_2 {
  Composite a(Context context, M_2 keyCipher) throws Exception;
}
