package com.synetix.sgps.model;

/**
 * Body type of LocatonAPI.sendvehicleapi (GoogleMapActivity). It has no members, so Gson sends
 * it as {}.
 */
public class VehicleModel {
}
