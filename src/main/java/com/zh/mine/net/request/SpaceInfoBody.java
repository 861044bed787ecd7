package com.zh.mine.net.request;

/**
 * Request body of the paged folder query (api/app/spaceInfo/find/page). Nothing in this module
 * sends it yet, so it carries no fields.
 */
public class SpaceInfoBody {
}
