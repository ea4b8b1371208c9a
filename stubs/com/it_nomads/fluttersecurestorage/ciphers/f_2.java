/* Stand-in for the secure-storage plugin's key-cipher factory, which no registry here serves. */
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;
import androidx.lifecycle.M_2;

public interface f_2 {
  M_2 g(Context context);
}
