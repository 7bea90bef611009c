// Stand-in for Cloth Config's AutoConfig ConfigData.
package me.shedaniel.autoconfig;

/**
 * AutoConfig's ConfigData has validatePostLoad; this one has no methods.
 */
public interface ConfigData {
}
