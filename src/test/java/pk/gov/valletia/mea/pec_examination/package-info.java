/**
 * Every test draws with the real graphics, so pictures decode and screens render.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package pk.gov.valletia.mea.pec_examination;

import org.robolectric.annotation.GraphicsMode;
