/*
 * Holds one nullable count, which the constructor sets and which overrides the default 0.
 */
package com.miritix.ppsq.media.mvp.model

class ViewPagerBean  {

 constructor(num: Int?) {
  this.num = num
 }

 var num:Int? = 0
}
