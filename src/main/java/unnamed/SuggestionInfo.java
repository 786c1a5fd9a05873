package unnamed;

/**
 * The client facts sent with a feedback message (NativeFunction.PostSuggestions).
 */
public class SuggestionInfo {
	public String appType;
	public String osType;
	public String version;
	public String model;
	public String language;
	public String deviceId;
	public String userId;
	public String account;
	public String extra;
}
