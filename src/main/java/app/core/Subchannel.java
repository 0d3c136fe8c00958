package app.core;

/**
 * A logical connection to one group of addresses, made by a balancer through its helper.
 */
public abstract class Subchannel {
    /**
     * The attributes the balancer gave this subchannel; a subchannel that keeps none throws.
     */
    public AttributeBag attributes() {
        throw new UnsupportedOperationException();
    }
}
