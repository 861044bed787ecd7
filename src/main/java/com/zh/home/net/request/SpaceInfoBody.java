package com.zh.home.net.request;

/**
 * Request body of the paged note query (api/app/spaceInfo/find/page). Nothing in this module sends
 * it yet, so it carries no fields.
 */
public class SpaceInfoBody {
}
