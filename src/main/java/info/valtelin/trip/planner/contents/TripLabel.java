/*
 * Serializable pair of public label and description strings.
 */
package info.valtelin.trip.planner.contents;

import java.io.Serializable;

public class TripLabel implements Serializable {
    public String label;
    public String description;
}
