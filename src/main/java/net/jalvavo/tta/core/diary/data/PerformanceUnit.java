/*
 * Names which kind of result a workout log records, if any.
 */
package net.jalvavo.tta.core.diary.data;

public enum PerformanceUnit
{
    Time,
    CircuitCount,
    None   
}
