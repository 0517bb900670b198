package unnamed;

/**
 * Made with each StyleFragment, before its view exists.
 */
final class StyleInitializer {

    private final StyleFragment fragment;

    StyleInitializer(StyleFragment fragment) {
        this.fragment = fragment;
    }
}
