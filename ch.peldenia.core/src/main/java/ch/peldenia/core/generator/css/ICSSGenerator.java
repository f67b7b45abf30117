/*
 * Contract for producing a design's CSS from a configuration and design resources.
 */
package ch.peldenia.core.generator.css;

import ch.peldenia.core.generator.IDesignResourceProvider;

public interface ICSSGenerator {

    void generate(ICSSGeneratorConfiguration cssGeneratorConfiguration,
            IDesignResourceProvider designResourcesProvider);
}
