// Stand-in for chrisbanes' PhotoView (not served): the served fork io.getstream:photoview, a zoomable ImageView.
package com.github.chrisbanes.photoview

typealias PhotoView = io.getstream.photoview.PhotoView
