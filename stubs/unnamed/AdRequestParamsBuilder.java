// Stand-in for the ads SDK's ad request builder.
package unnamed;

public final class AdRequestParamsBuilder {

    public AdRequestParams build() {
        return new AdRequestParams();
    }
}
