// DP video SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
  Fragment getFragment();
}
