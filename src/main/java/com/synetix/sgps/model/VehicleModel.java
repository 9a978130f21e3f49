package com.synetix.sgps.model;

/**
 * Body type of LocatonAPI.sendvehicleapi, which the app never calls. It has no members, so Gson
 * sends it as {}.
 */
public class VehicleModel {
}
