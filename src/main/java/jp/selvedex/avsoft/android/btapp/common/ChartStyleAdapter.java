package jp.selvedex.avsoft.android.btapp.common;

class ChartStyleAdapter implements Series {
	final LetSolver owner;
	
	ChartStyleAdapter(LetSolver owner) {
		this.owner = owner;
	}
	
	/**
	 * The group is ignored. The result is always 0.5, the centre of the view.
	 */
	@Override
	public float startValueAt(int group) {
		// グループ数に関わらず同じ値
		return 0.5f;
	}
	
	/**
	 * グループ数を返す。
	 * @return グループ数
	 */
	@Override
	public int count() {
		// グループ数
		return 1;
	}
	
	/**
	 * グループ数に関わらず同じ値を取得する
	 * @param col データ数
	 * @return 同じ値
	 */
	@Override
	public float endValueAt(int col) {
		return owner.owner.backgroundCenterY;
	}
}
