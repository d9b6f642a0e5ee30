// DJX drama SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.djx.model;

public class DJXDrama {
  public long id;
  public String title;
  public String desc;
  public int total;
  public int status;
  public String icpNumber;
  public String coverImage;
  public int index;

  @Override
  public String toString() { return "DJXDrama{id=" + id + ", title=" + title + "}"; }
}
