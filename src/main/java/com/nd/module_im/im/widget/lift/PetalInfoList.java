/*
 * Jackson root object for the effect list: the "petals" array maps to petalInfos, which stays an
 * empty list when the key is missing.
 */
package com.nd.module_im.im.widget.lift;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * assets/lift/lift.json 的内容：各种“天降”效果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PetalInfoList {
    @JsonProperty("petals")
    public List<PetalInfo> petalInfos = new ArrayList<>();
}
