package file.list

class FileInfoPagerAdapter(fragmentManager: h.o.d.r, file_info_list: ArrayList<Any>) :
    h.o.d.z(fragmentManager, 1) {
    val fileInfoList: ArrayList<Any>? = file_info_list

    override fun c(): Int {
        return fileInfoList!!.size
    }

}
