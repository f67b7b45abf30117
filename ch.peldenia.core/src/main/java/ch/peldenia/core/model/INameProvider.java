package ch.peldenia.core.model;

/**
 * If implement, this interface provides access to a {@link IName name}.
 *
 * Having a uniform access to name makes it unnecessary to distinguish several
 * types with switch/case to properly cast them to be able to provide the name.
 *
 *
 *
 */
public interface INameProvider {

    /**
     * Gives uniform access to a name without casting to each concrete type.
     */
    IName asName();
}
