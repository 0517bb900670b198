package unnamed;

/**
 * Made with each TextFragment, before its view exists.
 */
final class PanelInitializer {

    private final TextFragment fragment;

    PanelInitializer(TextFragment fragment) {
        this.fragment = fragment;
    }
}
