/*
 * Receives an achievement through a single callback method.
 */
package net.jalvavo.tta.core.achievements;

public interface RewardListener {
    void rewardChecked(Achievement reward);
}
