/*
 * Holds a mutable tag paired with a video path string.
 */
package com.braviro.BraviRoApp.utils

class VideoPath(var tag:String, var videoPath:String){}
