package config;

/**
 * One platform that serves an ad type: its platform id and its ad ids.
 */
public class AdInfo {
    public int platId;
    public String adIdVals;
}
