/*
 * Free-edition application class that inherits all of CTAApp's behaviour unchanged.
 */
package net.jalvavo.tta.free;

import net.jalvavo.tta.core.CTAApp;

public class CTApplication extends CTAApp {
}
