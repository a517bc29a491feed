/*
 * Action that opens the shared scrollable text dialog with the game's guide, titled "Hướng dẫn".
 */
package unnamed;

final class ShowGuideCommand implements Action {
    ShowGuideCommand(final LoginScreen loginScreen) {
        
    }
    
    @Override
	public final void run() {
        // The guide covers SMS account registration and the starting money. It also covers buying
        // fish and items in the shop, licences to expand the pond, decorations, gifts, quests, and
        // fishing at neighbours' ponds. Each "\n" followed by spaces starts an indented paragraph.
        ScrollableTextDialog.instance.show("Hướng dẫn", "Bien Xanh Soi Dong là game online vô cùng hấp dẫn thử tài nuôi cá của bạn. "
                + "Sau khi tải về máy ứng dụng và đăng ký tài khoản mới qua hệ thống sms thành công.\n"
                + "    Với mỗi tài khoản khi đăng nhập lần đầu các bạn được hệ thống tặng một số tiền khởi tạo, "
                + "các bạn hãy vào cửa hàng mua cá giống và vật phẩm cần thiết để nuôi và lai tạo ra những chú cá xinh đẹp bạn nhé. "
                + "Muốn nuôi được nhiều cá hơn bạn hãy vào Cửa hàng mua giấy phép mở rộng ao cá.\n"
                + "    Trong cửa hàng có rất nhiều loại cá ứng với các level thoải mái cho bạn chọn lựa,\n"
                + "    Ngoài việc nuôi, lai tạo cá bạn còn có thể mua đồ trang trí cho bể cá nhà mình, "
                + "hay tặng quà cho bạn bè, làm nhiệm vụ để nhận thưởng,  sang nhà hàng xóm để câu trộm cá...\n");
    }
}
