// DJX drama SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
  Fragment getFragment();
  void openDramaGallery();
  void seekTo(long ms);
  void setCurrentDramaIndex(int index);
}
