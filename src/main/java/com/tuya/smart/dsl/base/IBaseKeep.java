package com.tuya.smart.dsl.base;

/**
 * Common supertype of the channels, handed out by their NAME.
 */
public interface IBaseKeep {
}
