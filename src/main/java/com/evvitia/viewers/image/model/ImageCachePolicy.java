/*
 * Lists three image cache policies: Never, OnWifi and Always.
 */
package com.evvitia.viewers.image.model;

public enum ImageCachePolicy
{
	Never,
	OnWifi,
	Always
}
