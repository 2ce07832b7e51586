// Stand-in for the BatMobi SDK (not served by any registry reached here): one native ad.
package com.mnt;

import java.util.List;
import java.util.Map;

public class Ad {
  private final String name;
  private final String description;
  private final String icon;
  private final Map<String, List<String>> creatives;

  /** creatives: creative URLs per size, such as "1200x627". */
  public Ad(String name, String description, String icon, Map<String, List<String>> creatives) {
    this.name = name;
    this.description = description;
    this.icon = icon;
    this.creatives = creatives;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public String getIcon() {
    return icon;
  }

  public List<String> getCreatives(String size) {
    return creatives.get(size);
  }
}
