/*
 * Holds only a private resource-type field preset to Config.TYPE_RES_IMAGE.
 */
package com.sytetix.dlframe.theme.Entity;

import com.sytetix.dlframe.theme.Config;

public class ResourceEntity{

    private int resType = Config.TYPE_RES_IMAGE;


}
