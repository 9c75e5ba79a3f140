package unnamed;

/** When a running download next reports its progress: a time and a byte count. */
public class TimingInfo {
    public long nextUpdateTime;
    public long nextBytesThreshold;
}
