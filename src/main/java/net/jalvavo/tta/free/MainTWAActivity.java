/*
 * Free-edition main activity that reuses the core MainTWAActivity unchanged.
 */
package net.jalvavo.tta.free;

public class MainTWAActivity extends net.jalvavo.tta.core.MainTWAActivity {
}
