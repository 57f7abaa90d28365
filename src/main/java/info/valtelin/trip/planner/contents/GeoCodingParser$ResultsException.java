/*
 * Checked exception type with no fields or constructors of its own.
 */
package info.valtelin.trip.planner.contents;

public class GeoCodingParser$ResultsException extends Exception {
}
