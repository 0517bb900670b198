// Stand-in for the ads SDK's ad request. No ad is served here, so it carries nothing.
package unnamed;

public final class AdRequestParams {
}
