package app.core;

/**
 * A logical connection to one group of addresses, made by a balancer through its helper.
 */
public abstract class Subchannel {
}
