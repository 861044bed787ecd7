package com.zh.mine.net.request;

/**
 * One entry of the cloud-space insert list (api/app/spaceInfo/insert). Nothing in this module
 * sends it yet, so it carries no fields.
 */
public class InsertSpaceInfoBody {
}
