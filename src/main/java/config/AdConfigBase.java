package config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad type's config: its custom parameters, the platforms that serve it, and how long a show may
 * wait for its platform's confirmation, in milliseconds.
 */
public class AdConfigBase {
    public String AdType;
    public Map<String, String> customParams = new HashMap<>();
    public List<AdInfo> adPlatDistribConfigs = new ArrayList<>();
    public int showTimeOut = 5000;
}
