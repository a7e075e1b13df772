/*
 * Wall-clock start and end in milliseconds of one stall, zero until set.
 */
package player.stats;

public class CartonInterval {
    public long startTime;
    public long endTime;

    public CartonInterval() {
        this.startTime = 0;
        this.endTime = 0;
    }
}
