// DJX drama SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.*;
import java.util.List;

public interface IDJXService {
  interface IDJXCallback<T> {
    void onSuccess(T data, DJXOthers others);
    void onError(DJXError error);
  }

  void requestDrama(List<Long> ids, IDJXCallback<List<? extends DJXDrama>> callback);
}
