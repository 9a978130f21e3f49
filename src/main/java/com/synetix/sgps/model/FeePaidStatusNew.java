package com.synetix.sgps.model;

/**
 * Element type of an unused list field in the fee payment status adapters. It has no members.
 */
public class FeePaidStatusNew {
}
