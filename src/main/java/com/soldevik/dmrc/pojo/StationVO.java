package com.soldevik.dmrc.pojo;

/**
 * Only the element type of IConstants.stationsResponse's list; it holds nothing.
 */
public class StationVO {

}
