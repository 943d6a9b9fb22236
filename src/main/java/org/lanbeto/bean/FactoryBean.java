package org.lanbeto.bean;

/**
 * Makes an instance of T on each call: cryptacular's factory bean.
 */
public interface FactoryBean<T> extends org.cryptacular.bean.FactoryBean<T> {
}
